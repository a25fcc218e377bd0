[
  {"nome": "Libreria Centrale", "logo": "libreria.png"},
  {"nome": "Sport Center", "logo": "sport.png"},
  {"nome": "Moda Italia", "logo": "moda.png"},
  {"nome": "Elettronica Casa", "logo": "elettronica.png"}
]
